/*
 * Keeps the form's text and the register toggle in local composition state and passes them to the
 * callbacks only when the main button is tapped. Results come back through AppUiState. Its error
 * and loading fields serve both modes, so a message from a failed login still shows after
 * switching to register.
 */
package com.zalvino.genealogy.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.zalvino.genealogy.feature.app.AppUiState

/**
 * Sign in with username and password, or register (real name and phone added); a new account
 * waits for approval. "游客浏览" goes on without an account. The shared error and loading state
 * show below the fields.
 */
@Composable
fun LoginScreen(
    state: AppUiState,
    onLogin: (String, String) -> Unit,
    onRegister: (String, String, String, String) -> Unit,
    onGuest: () -> Unit
) {
    // Plain remember keeps these values across recompositions but not across activity recreation.
    var registering by remember { mutableStateOf(false) }
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Switching back to login does not clear realName or phone, so they reappear if the user
    // returns to register.
    var realName by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }

    // Scrolling keeps all four register fields and the buttons reachable on small screens or with
    // the keyboard open.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(if (registering) "注册账号" else "账号登录", style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
        OutlinedTextField(username, { username = it }, Modifier.fillMaxWidth(), label = { Text("用户名") }, singleLine = true)
        // The mask only changes what is displayed; onLogin and onRegister get the plain text.
        OutlinedTextField(password, { password = it }, Modifier.fillMaxWidth(), label = { Text("密码") }, singleLine = true, visualTransformation = PasswordVisualTransformation())
        if (registering) {
            OutlinedTextField(realName, { realName = it }, Modifier.fillMaxWidth(), label = { Text("真实姓名") }, singleLine = true)
            OutlinedTextField(phone, { phone = it }, Modifier.fillMaxWidth(), label = { Text("手机号") }, singleLine = true)
        }
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (state.loading) CircularProgressIndicator()
        // No check is made here: empty fields are passed on as they are.
        Button(
            onClick = { if (registering) onRegister(username, password, realName, phone) else onLogin(username, password) },
            modifier = Modifier.fillMaxWidth()
        ) { Text(if (registering) "注册" else "登录") }
        // Toggling keeps username and password, so the same credentials carry over between modes.
        TextButton(onClick = { registering = !registering }) { Text(if (registering) "已有账号，去登录" else "没有账号？注册") }
        // Calls onGuest without reading any field.
        TextButton(onClick = onGuest) { Text("游客浏览") }
    }
}
