/*
 * A marker interface with no members.
 */
package rustorepush

interface MessageMapper
