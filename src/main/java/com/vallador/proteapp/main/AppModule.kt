package com.vallador.proteapp.main

import dagger.Module

/**
 * The module AppComponent is built from. The injected activities ask for no bindings yet.
 */
@Module
class AppModule
