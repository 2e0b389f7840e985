package com.karumi.dexter.a.a;

import com.karumi.dexter.a.c_2;
import com.karumi.dexter.k;
import com.karumi.dexter.m;

import java.util.List;

/**
 * Implementation that ignores every callback.
 */
public class a_2 implements b_2 {

  /**
   * Empty on purpose; both callbacks do nothing.
   */
  @Override
  public void a(k value) {
  }

  @Override
  public void a(List<c_2> items, m value) {
  }
}
