package app.accessibility

/**
 * What LauncherUtils.computeAppLimit decides for one open of a limited app: a [Block], or [NoBlock].
 */
interface BlockRule

/**
 * The open is allowed.
 */
object NoBlock : BlockRule
