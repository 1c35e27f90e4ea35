/*
 * Names each SuperStick type, with RANDOM last as the pick-any choice.
 */
package com.gmail.DACPluginServer;

public enum StickEnum {
	CANNON,
	ENCHANT,
	FLAME,
	HIDING,
	LIGHTNING,
	SMELT,
	SNOW,
	SWAP,
	TAME,
	TELEPORT,
	WOOL,
	RANDOM
}
