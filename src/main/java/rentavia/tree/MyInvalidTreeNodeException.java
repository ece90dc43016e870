/*
 * Checked exception with no message or fields, visible only within this package.
 */
package rentavia.tree;

class MyInvalidTreeNodeException extends Exception {}
