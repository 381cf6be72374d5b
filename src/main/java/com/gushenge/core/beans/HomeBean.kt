/*
 * Home feed models. HomeBean carries the lists the home endpoint returns, and HomeV3MultiItem is
 * one section of a multi-type list, with itemType choosing its layout. The smaller classes are the
 * entries inside those lists. HomeBean's list fields are nullable while HomeV3MultiItem's default
 * to empty lists, so code that copies one into the other must handle null.
 */
package com.gushenge.core.beans

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The home feed's sources; game[i] is the game list of fenlei[i]. */
class HomeBean(
    val slide: ArrayList<Slide>? = null,
    val gongneng: ArrayList<GongNeng>? = null,
    val tuijian: ArrayList<Game1>? = null,
    val guanfangtuijian: ArrayList<Guanfangtuijian>? = null,
    val game: ArrayList<ArrayList<Game1>> = arrayListOf(),
    val fenlei: ArrayList<Fenlei> = arrayListOf()
)

/** One home section; itemType picks its layout. */
class HomeV3MultiItem(
    val slide: ArrayList<Slide> = arrayListOf(),
    override val itemType: Int = 0,
    val gongneng: ArrayList<GongNeng> = arrayListOf(),
    val tuijian: ArrayList<Game1> = arrayListOf(),
    val fenlei1: Fenlei = Fenlei(),
    val guanfangtuijian: ArrayList<Guanfangtuijian> = arrayListOf(),
    val fenlei: ArrayList<Fenlei> = arrayListOf(),
    val tuijianOther: TuijianOther = TuijianOther(),
    val gameTop: String = "",
    val game1: ArrayList<Game1> = arrayListOf()
) : MultiItemEntity

/**
 * The single game a HomeV3MultiItem carries as tuijianOther; biaoqian defaults to an empty list.
 */
data class TuijianOther(
    val gid: String = "",
    val name: String = "",
    val icon: String = "",
    val image: String = "",
    val point: String = "",
    val type: String = "",
    val biaoqian: ArrayList<String> = arrayListOf()
)

/**
 * ImageAdapter shows pic when one of its items is a Slide.
 */
data class Slide(val gid: String = "", val pic: String = "")

data class Fenlei(val id: String = "", val name: String = "", val icon: String = "")

/**
 * GameListAdapter takes a list of these.
 */
data class Game1(val id: String = "", val name: String = "", val icon: String = "", val biaoqian: ArrayList<String> = arrayListOf())

/**
 * point, size and tuijianzhishu stay strings as received, so any arithmetic on them needs parsing
 * first.
 */
data class Guanfangtuijian(
    val id: String = "",
    val name: String = "",
    val icon: String = "",
    val point: String = "",
    val type: String = "",
    val size: String = "",
    val tuijianzhishu: String = ""
)

/** A function entry of the home grid; login 1 asks for a signed-in user. */
data class GongNeng(val type: Int = 0, val name: String = "", val icon: String = "", val url: String = "", val login: Int = 0)

/**
 * Same fields as GongNeng but a separate type; CentreBean.nav holds these.
 */
data class Nav(val type: Int = 0, val name: String = "", val icon: String = "", val url: String = "", val login: Int = 0)
