/*
 * Draws one fixed drawable as an icon, sized by Sizes.iconSize. The content description is null,
 * so accessibility services treat it as decorative and do not announce it.
 */
package fr.lantabex.pulsar.checkbook.ui.typechoice

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import fr.lantabex.pulsar.checkbook.R
import fr.lantabex.pulsar.compose.ui.Icon
import fr.lantabex.pulsar.compose.utils.Sizes

internal object CheckbookTypeChoiceIcon {

    @Composable
    fun drawIcon() {
        val iconSize = Sizes.iconSize
        Icon(
            painter = painterResource(id = R.drawable.a),
            contentDescription = null,
            modifier = Modifier.size(iconSize)
        )
    }
}
