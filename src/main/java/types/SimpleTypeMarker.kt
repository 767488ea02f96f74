/*
 * Marker interface with no members, tagging simple types as TypeMarkers.
 */
package types

interface SimpleTypeMarker : TypeMarker
