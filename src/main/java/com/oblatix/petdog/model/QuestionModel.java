/*
 * Empty type with no fields or methods.
 */
package com.oblatix.petdog.model;

public class QuestionModel {
}
