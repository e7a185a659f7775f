/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.galmevex.ui.activity.topic.bean;

public class GoodsUnitBean {
}
