package com.fendara.sdk.util;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson's TypeToken for the bound third-party map (channel name to channel code) that
 * FendaRaGeneraryUsing stores; Gson refuses a raw TypeToken.
 */
final class FendaRaGeneraryUsingTypeToken extends 
		TypeToken<HashMap<String, String>>{
}
