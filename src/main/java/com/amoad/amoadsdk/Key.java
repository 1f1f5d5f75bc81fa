package com.amoad.amoadsdk;

/**
 * パラメータのキー
 */
enum Key {
	/**
	 * Constant names are read as URL query names, so renaming one changes which parameter is read.
	 */
	enabled,
	freq,
	maxCount,
	fromHHMM,
	toHHMM,
	mondayEnabled,
	tuesdayEnabled,
	wednesdayEnabled,
	thursdayEnabled,
	fridayEnabled,
	saturdayEnabled,
	sundayEnabled,
	minExecCount,
	interval,
	appKey,
	name,
	appendix,
	type,
	show,
	hide,
	text,
	marketUrl,
	command;
}
