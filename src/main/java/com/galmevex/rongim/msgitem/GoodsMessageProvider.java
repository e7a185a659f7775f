package com.galmevex.rongim.msgitem;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The chat screen's template for goods cards.
 */
public class GoodsMessageProvider extends IContainerItemProvider.MessageProvider<GoodsMessage> {
}
