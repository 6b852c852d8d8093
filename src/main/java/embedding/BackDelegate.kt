/*
 * A marker interface with no members; BackHandlingDelegate extends it.
 */
package embedding

interface BackDelegate
