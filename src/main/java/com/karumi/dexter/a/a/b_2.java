package com.karumi.dexter.a.a;

import com.karumi.dexter.a.c_2;
import com.karumi.dexter.k;
import com.karumi.dexter.m;

import java.util.List;

/**
 * Two overloads named a with different parameters.
 */
public interface b_2 {

  void a(k value);

  void a(List<c_2> items, m value);
}
