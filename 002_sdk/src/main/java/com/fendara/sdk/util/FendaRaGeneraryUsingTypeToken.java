package com.fendara.sdk.util;

import com.google.gson.reflect.TypeToken;

/**
 * Raw subclass of Gson's TypeToken that adds no members.
 */
final class FendaRaGeneraryUsingTypeToken extends 
		TypeToken{
}
