package com.gushenge.core.listeners

/** Receives the game that CommentRepository loads. */
interface GameDetailView {
    fun onGameDetailLoaded(game: Any)
    fun showError(error: String)
}
