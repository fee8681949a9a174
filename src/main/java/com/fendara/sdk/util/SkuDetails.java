/*
 * Parses one product's JSON into its id, type, price, title and description, and keeps the raw
 * text for toString(). Missing keys become empty strings through optString, while malformed JSON
 * makes the constructor throw JSONException.
 */
package com.fendara.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
  String itemType;
  String price;
  String sku;
  String title;
  String type;
  String description;
  String originalJson;
  
  public SkuDetails(String json) throws JSONException
  {
    // Sets the item type to "inapp"; getType() returns the JSON's own type key, not this value.
    this("inapp", json);
  }
  
  public SkuDetails(String itemType, String json) throws JSONException
  {
    this.itemType = itemType;
    this.originalJson = json;
    JSONObject object = new JSONObject(this.originalJson);
    this.sku = object.optString("productId");
    this.type = object.optString("type");
    this.price = object.optString("price");
    this.title = object.optString("title");
    this.description = object.optString("description");
  }
  
  public String getSku()
  {
    return this.sku;
  }
  
  public String getType()
  {
    return this.type;
  }
  
  public String getPrice()
  {
    return this.price;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public String toString()
  {
    return "SkuDetails:" + this.originalJson;
  }
}
