package com.tellerel.core.adapters

import com.tellerel.core.R

/** A game's screenshots. */
class ImagesAdapter(images: ArrayList<String>) : ImageAdapter<String>(R.layout.game_detail_banner_item1, images, null, false)
