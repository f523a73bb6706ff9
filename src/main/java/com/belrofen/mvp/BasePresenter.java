/*
 * Marker interface that bounds the presenter type used by the base activity and fragment.
 */
package com.belrofen.mvp;

public interface BasePresenter {
}
