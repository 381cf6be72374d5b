package com.tellerel.core.adapters

import com.gushenge.core.beans.Game1
import com.tellerel.core.R
import com.tellerel.core.adapters.v3.GameBorderAdapter

/** A category's games; section is the home row that shows them. */
class GameListAdapter(games: ArrayList<Game1>, val section: String) : GameBorderAdapter(R.layout.item_game_border, games)
