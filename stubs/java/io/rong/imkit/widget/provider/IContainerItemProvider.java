// Plain stand-in for RongCloud IMKit's IContainerItemProvider: MessageProvider is the base of a custom message
// template. There is no conversation screen here, so a template is registered and never drawn.
package io.rong.imkit.widget.provider;

import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {
    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {
    }
}
