/*
 * Stand-in for Rong IM's io.rong.imkit.IExtensionModule, written from this app's calls only: a
 * marker type for the chat input extensions that RongExtensionManager keeps.
 */
package io.rong.imkit;

public interface IExtensionModule {
}
