package com.galmevex.rongim.plugin;

import io.rong.imkit.DefaultExtensionModule;

/**
 * The chat input's extension module, in place of the default one.
 */
public class GoodsExtensionModule extends DefaultExtensionModule {
}
