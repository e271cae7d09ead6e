/*
 * An empty model class with no fields or methods.
 */
package com.elnenix.nanjingaaa.mvp.model;

public class SecondActivityModel {
}
