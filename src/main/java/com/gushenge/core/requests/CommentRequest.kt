package com.gushenge.core.requests

import com.gushenge.core.beans.Pinglun

/** The open game's comments, as CommentRepository serves them. */
object CommentRequest {
    fun fetchComments(block: (ArrayList<Pinglun>?) -> Unit) = CommentRepository.getComments(block)

    fun like(id: String, block: (Int?) -> Unit) = CommentRepository.like(id, block)
}
