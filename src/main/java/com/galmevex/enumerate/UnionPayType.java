package com.galmevex.enumerate;

/**
 * How a group buy is paid: in full, or a pre-sale deposit.
 */
public enum UnionPayType {
    ALL, PRESELL
}
