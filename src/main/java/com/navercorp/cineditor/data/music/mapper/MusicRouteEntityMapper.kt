/*
 * Converts a remote music route to the domain route entity and back, passing every constructor
 * argument by position.
 */
package com.navercorp.cineditor.data.music.mapper

import com.navercorp.cineditor.data.music.model.RemoteMusicRouteModel
import com.navercorp.cineditor.domain.base.Mapper
import com.navercorp.cineditor.domain.music.entity.MusicRouteEntity

/** Map from [RemoteMusicRouteModel] to [MusicRouteEntity]. */
object MusicRouteEntityMapper :
  Mapper<RemoteMusicRouteModel, MusicRouteEntity> {

  /**
   * The first argument is always 0 and the last is always false. The key and both URLs fill the
   * positions in between, so their order must track the entity constructor.
   */
  override fun map(from: RemoteMusicRouteModel): MusicRouteEntity =
    with(from) {
      MusicRouteEntity(
        0,
        categoryUniqueKey,
        resourceUrl,
        fallbackUrl,
        false
      )
    }

  /**
   * The first field is always the literal "music", whatever the entity holds.
   */
  override fun reverse(from: MusicRouteEntity): RemoteMusicRouteModel =
    with(from) {
      RemoteMusicRouteModel(
        "music",
        version,
        url,
        fallbackUrl,
      )
    }
}
