// Replacement for the picker library's ChosenVideo entity that the app's callbacks name (no members are called).
package com.kbeanie.multipicker.api.entity;

public class ChosenVideo {
}
