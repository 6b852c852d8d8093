/*
 * A marker interface with no members.
 */
package decoder

interface CryptoConfig
