/*
 * Parses the bundled XML config once, in initFromXML, into an attribute map and a list of
 * ThirdPlatformConfig, which the getters then serve. Every root attribute is kept by name, so
 * getAppId, getChannelId and enableCheckVersion look up fixed names while getExtraAttribute can
 * reach any other. A missing or malformed file fails at once with a RuntimeException instead of
 * yielding an empty config.
 */
package com.syvimex.engine;

import android.content.Context;

import com.syvimex.engine.thirdplatform.ThirdPlatformConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * 平台运行配置, read from the asset syvimex_config.xml: the root element's attributes (appId,
 * channelId, checkVersion and extra ones such as extraSDK) and its thirdPlatform elements, each
 * with a name and param elements (name, value).
 */
public class SyvimexRunConfig {

	private static final String CONFIG_FILE = "syvimex_config.xml";

	private final Context context;
	private final Map<String, String> attributes;
	private final List<ThirdPlatformConfig> thirdPlatformList;

	/**
	 * Package-private, so code outside this package gets instances only from initFromXML.
	 */
	SyvimexRunConfig(Context context, Map<String, String> attributes, List<ThirdPlatformConfig> thirdPlatformList) {
		this.context = context;
		this.attributes = attributes;
		this.thirdPlatformList = thirdPlatformList;
	}

	public static SyvimexRunConfig initFromXML(Context context) {
		Map<String, String> attributes = new HashMap<String, String>();
		List<ThirdPlatformConfig> platforms = new ArrayList<ThirdPlatformConfig>();
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			in.close();
			NamedNodeMap rootAttributes = root.getAttributes();
			for (int i = 0; i < rootAttributes.getLength(); i++) {
				attributes.put(rootAttributes.item(i).getNodeName(), rootAttributes.item(i).getNodeValue());
			}
			// getElementsByTagName searches all descendants, not only direct children, so
			// thirdPlatform elements at any depth are collected in document order.
			NodeList platformNodes = root.getElementsByTagName("thirdPlatform");
			for (int i = 0; i < platformNodes.getLength(); i++) {
				Element platform = (Element) platformNodes.item(i);
				Map<String, String> params = new HashMap<String, String>();
				// This also searches every descendant of the platform element; a param name that
				// appears twice keeps the last value.
				NodeList paramNodes = platform.getElementsByTagName("param");
				for (int j = 0; j < paramNodes.getLength(); j++) {
					Element param = (Element) paramNodes.item(j);
					// getAttribute returns "" for a missing attribute, so a param without a value
					// maps to "".
					params.put(param.getAttribute("name"), param.getAttribute("value"));
				}
				platforms.add(new ThirdPlatformConfig(platform.getAttribute("name"), params));
			}
		} catch (Exception e) {
			// Parser, I/O and cast failures are all wrapped here with the file name.
			throw new RuntimeException("Cannot read the run config " + CONFIG_FILE, e);
		}
		return new SyvimexRunConfig(context, attributes, platforms);
	}

	public Context getContext() {
		return context;
	}

	public String getExtraAttribute(String name) {
		// Returns null for an attribute the root element does not have.
		return attributes.get(name);
	}

	public boolean enableCheckVersion() {
		// Only "true", in any letter case, enables the check; a missing attribute or any other
		// text gives false.
		return Boolean.parseBoolean(attributes.get("checkVersion"));
	}

	public String getAppId() {
		return attributes.get("appId");
	}

	public String getChannelId() {
		return attributes.get("channelId");
	}

	public List<ThirdPlatformConfig> getThirdPlatformList() {
		return thirdPlatformList;
	}
}
