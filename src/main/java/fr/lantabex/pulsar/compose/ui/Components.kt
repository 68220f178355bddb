package fr.lantabex.pulsar.compose.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.AnnotatedString
import fr.lantabex.pulsar.compose.theme.bodyStyle
import fr.lantabex.pulsar.compose.theme.primaryTextColor
import fr.lantabex.pulsar.compose.utils.Paddings
import androidx.compose.material3.Icon as MaterialIcon

// ---------------- Screens ----------------

/**
 * A screen: its top bar, then its content below it.
 */
@Composable
fun PulsarScaffold(topBar: @Composable () -> Unit, content: @Composable (PaddingValues) -> Unit) =
    Scaffold(topBar = topBar) { padding -> Box(Modifier.padding(padding)) { content(padding) } }

@Composable
fun ScreenScaffold(topBar: @Composable () -> Unit, content: @Composable (PaddingValues) -> Unit) =
    PulsarScaffold(topBar, content)

/**
 * A screen's top bar: its [title] and, at the end, the [actions].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBarNeo(title: String, actions: @Composable RowScope.() -> Unit = {}) =
    TopAppBar(title = { Text(title) }, actions = actions)

/**
 * A top bar with [title] and a [navigationIcon] before it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PulsarToolbar(title: String, navigationIcon: @Composable () -> Unit = {}) =
    TopAppBar(title = { Text(title) }, navigationIcon = navigationIcon)

/**
 * The close button of a top bar.
 */
@Composable
fun CloseButton(onClick: () -> Unit) = TextButton(onClick = onClick) { Text("✕") }

@Composable
fun PulsarCloseIcon(onClick: () -> Unit) = CloseButton(onClick)

@Composable
fun TopAppBarActionButton(onClick: () -> Unit) = CloseButton(onClick)

/**
 * The back button of a top bar.
 */
@Composable
fun BackButton(onClick: () -> Unit) = TextButton(onClick = onClick) { Text("←") }

/**
 * The content of a screen, scrolling when it is taller than the screen.
 */
@Composable
fun ScreenContainer(content: @Composable ColumnScope.() -> Unit) =
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()), content = content)

@Composable
fun contentContainer(content: @Composable ColumnScope.() -> Unit) = Column(Modifier.fillMaxWidth(), content = content)

@Composable
fun ButtonContainer(content: @Composable ColumnScope.() -> Unit) = contentContainer(content)

@Composable
fun BottomContainer(content: @Composable ColumnScope.() -> Unit) = contentContainer(content)

/**
 * A screen with a title above its content.
 */
@Composable
fun titledContainer(title: String, content: @Composable ColumnScope.() -> Unit) = Column(Modifier.fillMaxSize()) {
    Text(title, Modifier.padding(Paddings.standard), style = MaterialTheme.typography.titleLarge)
    content()
}

/**
 * A screen in two parts, one above the other.
 */
@Composable
fun twoSectionContainer(top: @Composable () -> Unit, bottom: @Composable () -> Unit) = Column(Modifier.fillMaxSize()) {
    top()
    bottom()
}

/**
 * A preview of [content] in the app's theme; [onBack] is what its back action would do.
 */
@Composable
fun PreviewContainer(onBack: () -> Unit, content: @Composable () -> Unit) = MaterialTheme { content() }

// ---------------- Texts and images ----------------

@Composable
fun text(value: AnnotatedString, modifier: Modifier = Modifier) =
    Text(value, modifier, color = MaterialTheme.colorScheme.primaryTextColor, style = MaterialTheme.typography.bodyStyle)

@Composable
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier) =
    MaterialIcon(painter = painter, contentDescription = contentDescription, modifier = modifier)

/**
 * One line of a [BulletPoints] list.
 */
data class BulletPointsUIData(val item: String)

/**
 * A list of lines, each after a bullet.
 */
@Composable
fun BulletPoints(modifier: Modifier = Modifier, items: List<BulletPointsUIData>) = Column(modifier) {
    items.forEach { line ->
        Row {
            Text("•  ")
            Text(line.item, color = MaterialTheme.colorScheme.primaryTextColor, style = MaterialTheme.typography.bodyStyle)
        }
    }
}

// ---------------- Buttons ----------------

@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    Button(onClick = onClick, modifier = modifier) { Text(text) }

@Composable
fun primaryButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) = PrimaryButton(text, onClick, modifier)

@Composable
fun SecondaryButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    OutlinedButton(onClick = onClick, modifier = modifier) { Text(label) }

// ---------------- Loading ----------------

/**
 * Whether the loader of a [PSLPulseTemplate] shows.
 */
class LoaderState {
    var isVisible by mutableStateOf(false)
        private set

    fun show() {
        isVisible = true
    }

    fun hide() {
        isVisible = false
    }
}

@Composable
fun rememberLoaderState(): LoaderState = remember { LoaderState() }

/**
 * A progress wheel over the screen while [state] shows it.
 */
@Composable
fun Loader(state: LoaderState) {
    if (state.isVisible) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
}

/**
 * A screen made of a [header], its [content] and a [loader] drawn over the content.
 */
@Composable
fun PSLPulseTemplate(header: @Composable () -> Unit, loader: @Composable () -> Unit, content: @Composable () -> Unit) =
    Column(Modifier.fillMaxSize()) {
        header()
        Box(Modifier.fillMaxSize()) {
            content()
            loader()
        }
    }
