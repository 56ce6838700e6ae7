// Replacement for the picker library's ChosenFile entity that the app's callbacks name (no members are called).
package com.kbeanie.multipicker.api.entity;

public class ChosenFile {
}
