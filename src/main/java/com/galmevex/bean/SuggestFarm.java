package com.galmevex.bean;

/**
 * A customer-search suggestion; NiMingActivity only names the type (its search loads nothing).
 */
public class SuggestFarm {
}
