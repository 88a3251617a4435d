/*
 * Identifies a liked asset by kind and id, posts and 0 by default.
 */
package uk.co.valroro.api.request

import uk.co.valroro.api.AssetType

data class LikeParams(val assetType: AssetType = AssetType.posts, val id: Long = 0)
