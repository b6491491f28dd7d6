package com.syvimex.engine.manager;

import com.syvimex.engine.SyvimexRunConfig;

/**
 * A part of GameController: initialised with the run config and released with the platform.
 */
public interface ComponentManager {

	void init(SyvimexRunConfig config);

	void release();
}
