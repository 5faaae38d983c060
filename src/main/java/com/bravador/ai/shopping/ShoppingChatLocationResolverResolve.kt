package com.bravador.ai.shopping
