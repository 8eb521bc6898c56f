/*
 * Draws a searchable list of numbered tracking log entries, with a top-bar button that calls
 * onBack and a bottom button that clears everything. The query text lives in a remembered state
 * owned by TrackingLogScreen and is passed down to buildBody. Typed edits go through applyQuery,
 * which updates the field and forwards the text. The clear icon and the clear-all button only
 * reset the state, and a LaunchedEffect then forwards the empty query. Each row is built by
 * logText, and a long press copies its plain text to the clipboard.
 */
package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.withStyle

import de.jaltetor.one.R
import de.jaltetor.one.data.models.helpscout.TrackingLogVO

@Composable
fun TrackingLogScreen(
    list: List<Pair<Int, TrackingLogVO>>,
    onQueryChange: Function1<String, Unit>,
    onClearAll: Function0<Unit>,
    onBack: Function0<Unit>,
) {
    // The focus manager lets the Search key hide the keyboard, and the clipboard manager serves
    // the long-press copy on each row.
    val focusManager = LocalFocusManager.current
    val clipboardManager = LocalClipboardManager.current
    // The query starts empty and survives recomposition, so the field keeps its text while the
    // list updates.
    val state = remember { mutableStateOf("") }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { emptyState(onBack) },
        containerColor = MaterialTheme.appColors.background,
    ) { values ->
        buildBody(onQueryChange, focusManager, list, clipboardManager, onClearAll, state, values)
    }
}

/**
 * Sets the local text before notifying, so the shown field and the caller's query agree on every
 * keystroke.
 */
private fun applyQuery(onQueryChange: Function1<String, Unit>, state: MutableState<String>, text: String) {
    state.value = text
    onQueryChange(text)
}

@Composable
private fun clearQueryButton(state: MutableState<String>) {
    // The clear button appears only while there is text to clear. It resets the local field, and
    // buildBody passes the empty query on.
    if (state.value.isNotEmpty()) {
        IconButton(
            onClick = { state.value = "" },
        ) { Icon(Icons.Default.Clear, null) }
    }
}

/**
 * Top-bar content: a text button whose click calls the given callback, which TrackingLogScreen
 * supplies as onBack.
 */
@Composable
private fun emptyState(onRun: Function0<Unit>) {
    TextButton(onClick = onRun) { Text(stringResource(2132018038)) }
}

@Composable
private fun buildBody(
    onQueryChange: Function1<String, Unit>,
    focusManager: FocusManager,
    list: List<Pair<Int, TrackingLogVO>>,
    clipboardManager: ClipboardManager,
    onClearAll: Function0<Unit>,
    state: MutableState<String>,
    values: PaddingValues,
) {
    // Runs on first composition and whenever the text changes, but forwards only the empty value.
    // Resets from the clear icon or clear-all never pass through applyQuery. Deleting the last
    // typed character sends "" twice: once from applyQuery and once from here.
    LaunchedEffect(state.value) {
        if (state.value.isEmpty()) onQueryChange(state.value)
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(values),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        TextField(
            value = state.value,
            onValueChange = { applyQuery(onQueryChange, state, it) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = MaterialTheme.spacing.contentPadding,
                    vertical = MaterialTheme.spacing.vertical,
                ),
            label = { Text(stringResource(R.string.lbl_search_hint)) },
            trailingIcon = { clearQueryButton(state) },
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { focusManager.clearFocus() }),
        )
        // weight(1f) gives the list the height left between the search field and the button,
        // keeping the button at the bottom.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(values),
        ) { buildLogItems(list, clipboardManager) }
        // Emptying the field here makes the LaunchedEffect send "" to onQueryChange, alongside the
        // onClearAll call.
        StyledButton(
            modifier = Modifier.padding(all = MaterialTheme.spacing.buttonSpacing),
            buttonText = stringResource(2132017290),
            onClick = {
                state.value = ""
                onClearAll()
            },
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.buildLogItems(
    list: List<Pair<Int, TrackingLogVO>>,
    clipboardManager: ClipboardManager,
) {
    // Rows are addressed by index with the same null content type, so every row is treated as one
    // kind for reuse.
    items(
        count = list.size,
        contentType = { null },
    ) { index ->
        val entry = list[index]
        // entry.first is the number printed before the entry's name.
        val string = logText(entry.first, entry.second)
        Text(
            text = string,
            modifier = Modifier
                .padding(all = MaterialTheme.spacing.contentPadding)
                .combinedClickable(
                    onClick = {},
                    onLongClick = { clipboardManager.setText(AnnotatedString(string.text)) },
                ),
            color = MaterialTheme.appColors.onBackground,
            style = MaterialTheme.appTypography.body,
        )
    }
}

/**
 * Builds a row as the time on its own line, then a bold, larger "index. name", then one line per
 * property with a bold "key: ". For example, index 3, time "12:00", name "Open" and property a=1
 * give "12:00\n3. Open\na: 1".
 */
@Composable
private fun logText(index: Int, vo: TrackingLogVO): AnnotatedString {
    val bold = FontWeight.Bold
    // Only the name line takes the titleMedium size; property keys are bold at the surrounding
    // text size.
    val fontSize = MaterialTheme.appTypography.titleMedium.fontSize
    return buildAnnotatedString {
        append(vo.time)
        append("\n")
        withStyle(SpanStyle(fontSize = fontSize, fontWeight = bold)) {
            append("$index. ")
            append(vo.name)
        }
        // Properties appear in the order vo.properties yields them; with none, the row has just
        // the time and name lines.
        for ((key, value) in vo.properties) {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append("\n$key: ") }
            append(value)
        }
    }
}
