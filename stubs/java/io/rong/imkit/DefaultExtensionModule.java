// Plain stand-in for RongCloud IMKit's DefaultExtensionModule: the stock extension module, registered by
// RongIM.init; a project module may extend it.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
