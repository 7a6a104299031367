/*
 * Declares a class holding one mutable integer, state1, supplied at construction.
 */
package com.jalvinor.base.modle

class RXCmCWJ(var state1: Int)
