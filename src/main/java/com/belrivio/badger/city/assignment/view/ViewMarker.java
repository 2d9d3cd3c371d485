package com.belrivio.badger.city.assignment.view;

/*package-local*/ class ViewMarker {
}
