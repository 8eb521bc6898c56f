package com.prirador.shared.utils
