/*
 * Process-wide mutable holders, one per area. Each stays null until assigned, so readers must
 * handle null before loading finishes.
 */
package com.weldanix.kyserialportsslave.util

import com.example.kydzremotegenerator.entity.Brand

/**
 * The brand lists of each area, loaded at the app's start.
 */
object DummyContent {
    var mPkeEuropeBrandList: List<Brand>? = null
    var mPkeAmericaBrandList: List<Brand>? = null
    var mPkeAsiaBrandList: List<Brand>? = null
    var mPkeChinaBrandList: List<Brand>? = null
    var mPkeOtherBrandList: List<Brand>? = null
}
