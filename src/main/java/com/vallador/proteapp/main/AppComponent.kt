/*
 * Dagger singleton-scoped component, built from AppModule, that injects dependencies into the
 * sign-in and main activities.
 */
package com.vallador.proteapp.main

import com.vallador.proteapp.login.SignActivity

import dagger.Component

import javax.inject.Singleton

@Component(modules = [AppModule::class])
@Singleton
interface AppComponent {
    fun inject(signActivity: SignActivity)
    fun inject(mainActivity: MainActivity)
}
