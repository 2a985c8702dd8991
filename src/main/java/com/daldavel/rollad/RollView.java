/*
 * Callback through which RollPresenter delivers parsed ads for display.
 */
package com.daldavel.rollad;

import com.exchange.website.AdData;

import java.util.List;

public interface RollView {

    void showRollView(List<AdData> arrAdData);
}
