package com.syvimex.manager;

/**
 * The floating tool bar.
 */
public interface ToolBarManager {

	void show();

	void hide();

	void release();
}
