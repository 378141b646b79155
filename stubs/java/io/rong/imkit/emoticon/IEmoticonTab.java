// Stand-in for the instant-messaging SDK's emoticon tab type (io.rong.imkit.emoticon.IEmoticonTab);
// the plain conversation screen offers no emoticon tabs.
package io.rong.imkit.emoticon;

/**
 * Empty, unlike the SDK's.
 */
public interface IEmoticonTab {
}
