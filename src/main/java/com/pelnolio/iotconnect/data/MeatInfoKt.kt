/*
 * Holds shared top-level meat data: doneness name resources, reusable MeatCutTemp values, and the
 * cut lists that MeatInfo objects such as Pork return from cuts().
 */
@file:JvmName("MeatInfoKt")

package com.pelnolio.iotconnect.data

import com.pelnolio.iotconnect.R
import kotlin.ranges.IntRange

// Keeping it DRY
val rareRes = R.string.rare
val mediumRareRes = R.string.medium_rare
val mediumRes = R.string.medium
val mediumWellRes = R.string.medium_well
val wellDoneRes = R.string.wellDone

/*
 * Some reuseable cuttemps that can be reused
 */

/**
 * 145F temp
 */
val oneFourFiveCutTemp = MeatCutTemp(mediumRes, 145, 135..155)

/**
 * 165F temp
 */
val whenInDoubtTemp = MeatCutTemp(wellDoneRes, 165, 155..175).apply { minRecommendedTemp = 165 }

val beefCuts = listOf(Brisket, RibRoast, Roast, TriTip, Steak, GroundBeef)
/**
 * Pork.cuts() returns this same list instance, so its order is the order in which pork cuts are
 * reported.
 */
val porkCuts = listOf(PorkShoulder, PorkLoin, PorkChops, BratSausage, Ham)
val lambCuts = listOf(LambChopSteak, LambGroundSausage)
