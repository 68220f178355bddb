/*
 * A Compose form that keeps its field values in its own remembered state. It reads only the
 * starting number, the error and the loading flag from the given state. The submit button hands
 * the three texts, the composition's coroutine scope and the sheet flag to onSubmit, so the caller
 * can close the sheet on that scope.
 */
package fr.lantabex.pulsar.profile.ui.media.mobile.birth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import fr.lantabex.pulsar.profile.R
import kotlinx.coroutines.CoroutineScope
import unnamed.MobileUpdateBirthState

/**
 * The form of [MobileUpdateBirthActivity]: the dial code, the new number and the birth date, sent
 * by [onSubmit]; [onClose] leaves. The bank's flag ([displayFlag]) shows the country's code before
 * the number.
 */
@Composable
fun MobileUpdateBirthView(
    state: MobileUpdateBirthState,
    onSubmit: (String, String, String, CoroutineScope, MutableState<Boolean>) -> Unit,
    onClose: () -> Unit,
    displayFlag: Boolean
) {
    val scope = rememberCoroutineScope()
    // Starts true. It is never read here and is only passed on, so onSubmit can set it to false.
    val sheet = remember { mutableStateOf(true) }
    // Starts at "+33" and is sent with every submit, even when displayFlag is false and the field
    // is hidden.
    val code = remember { mutableStateOf("+33") }
    // remember has no key, so the field takes state.mobileNumber at the first composition only.
    // Later changes to that number do not reset what the user typed.
    val number = remember { mutableStateOf(state.mobileNumber) }
    val birthday = remember { mutableStateOf("") }
    Column(Modifier.fillMaxWidth().padding(24.dp)) {
        if (displayFlag) TextField(code.value, { code.value = it }, label = { Text(stringResource(R.string.mobile_birth_country_code)) })
        TextField(number.value, { number.value = it }, label = { Text(stringResource(R.string.new_mobile_phone_label)) })
        TextField(birthday.value, { birthday.value = it }, label = { Text(stringResource(R.string.mobile_birth_date)) })
        // The error is a string resource id, shown under the fields when present.
        state.error?.let { Text(stringResource(it)) }
        // Disabled while loading, so a request already in progress cannot be sent a second time.
        Button({ onSubmit(code.value, number.value, birthday.value, scope, sheet) }, enabled = !state.loading) {
            Text(stringResource(R.string.mobile_update_validate))
        }
        TextButton(onClose) { Text(stringResource(R.string.landline_delete_success_close)) }
    }
}
