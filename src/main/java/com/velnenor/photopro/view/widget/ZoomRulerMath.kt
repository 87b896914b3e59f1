package com.velnenor.photopro.view.widget

/**
 * Clamps [amount] to [low]..[high] for the zoom rulers: below [low] gives [low], above [high]
 * gives [high].
 */
internal fun constrain(amount: Int, low: Int, high: Int): Int =
    if (amount < low) low else if (amount > high) high else amount

/**
 * [constrain] for a progress value held as a Double between integer bounds.
 */
internal fun constrain(amount: Double, low: Int, high: Int): Double =
    if (amount < low) low.toDouble() else if (amount > high) high.toDouble() else amount
