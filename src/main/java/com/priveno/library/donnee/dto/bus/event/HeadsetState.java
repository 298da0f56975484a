/*
 * Headset state values; UNPLUGGED is the only one defined.
 */
package com.priveno.library.donnee.dto.bus.event;

public enum HeadsetState
{
	UNPLUGGED;
}
