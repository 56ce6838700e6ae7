// Replacement for the picker library's ChosenImage entity that the app's callbacks name (no members are called).
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
}
