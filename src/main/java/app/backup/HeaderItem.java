package app.backup;

/**
 * A drawer row that heads a group (a folder or the private space) and is no launch target.
 */
public interface HeaderItem {
}
