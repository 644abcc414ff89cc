package com.evlevo.android.objectmodel;

import java.util.List;

interface BookDao {

  void A(String bookId, int v);

  void A0(String bookId, long v);

  void A1(String bookId, long v);

  void B(String bookId, int v);

  void B0(String bookId, boolean v);

  void B1(String bookId, boolean v);

  void C(String bookId, long v);

  void C0(String bookId, String v);

  void C1(String bookId, long v);

  void D(String bookId, boolean v);

  void D0(String bookId, boolean v);

  List<Book> D1(String genre);

  void E(String bookId, boolean v);

  void E0(String bookId, long v);

  void E1();

  void F(String bookId, boolean v);

  void F0(String bookId, long v);

  void F1(String bookId, long v);

  void G(String bookId, int v);

  void G0(String bookId, String v1, String v2);

  void G1(String bookId, boolean v);

  void H();

  void H0(Book book);

  void H1(String bookId, int v);

  void I(String bookId, boolean v);

  void I0(String bookId, boolean v);

  void I1(String bookId, boolean v);

  void J(String bookId, long v);

  void J0(String bookId, boolean v);

  void J1(String bookId, String v);

  void K(String bookId, int v);

  void K0(String bookId, String v);

  void K1(Book book);

  List<Book> L(String subject);

  void L0(String bookId, boolean v);

  void M(String bookId, long v);

  void M0(String bookId);

  void N(String bookId, int v);

  void N0(String bookId, int v);

  void O(String bookId, int v);

  void O0(String bookId, boolean v);

  void P(String bookId);

  void P0(String bookId, String v);

  void Q(String bookId, boolean v);

  void Q0(String bookId);

  void R(String bookId, boolean v);

  void R0(String bookId, String v);

  void S(String bookId, long v);

  void S0(String bookId, long v);

  void T(String bookId, String v);

  void T0();

  void U(String bookId);

  void U0(String bookId, boolean v);

  List<Book> V();

  void V0(String bookId, long v);

  void W(String bookId, String v);

  void W0(String bookId, int v);

  void X(String bookId, boolean v);

  void X0(String bookId, String v);

  void Y(String bookId, long v);

  void Y0(String bookId, boolean v);

  void Z(String bookId, boolean v);

  void Z0(String bookId, boolean v);

  List<Book> a();

  void a0(String bookId, boolean v);

  void a1(String bookId, int v);

  User b();

  void b0(String bookId, boolean v);

  void b1(String bookId, long v);

  void c(String bookId, boolean v);

  void c0(String bookId, boolean v);

  void c1(String bookId, boolean v);

  void d(String bookId, boolean v);

  void d0(String bookId, int v);

  void d1(String bookId, int v);

  void e(String bookId, long v);

  void e0(String bookId, boolean v);

  void e1(String bookId, int v);

  void f(String bookId, long v);

  void f0(String bookId, String v);

  void f1(String bookId, String v);

  void g(String bookId, long v);

  List<Book> g0();

  void g1(String bookId, boolean v);

  List<Book> getAll();

  void h(String bookId);

  void h0(String bookId);

  void h1(String bookId, boolean v);

  void i(String bookId, boolean v);

  void i0(String bookId, long v);

  void i1(String bookId, String v);

  void j(String bookId, String v);

  void j0(String bookId, int v);

  void j1(String bookId, boolean v);

  List<Book> k(String titleInitial, String genre);

  void k0(String bookId, String v);

  void k1(String bookId, String v);

  void l(String bookId, String v);

  void l0(String bookId, String v);

  void l1(String bookId, String v);

  void m();

  List<Book> m0();

  void m1(String bookId, String v);

  void n(String bookId, String v);

  void n0(String bookId, boolean v);

  void n1(String bookId, boolean v);

  void o(String bookId, int v);

  void o0(String bookId, boolean v);

  void o1(String bookId, boolean v);

  void p(String bookId, String v);

  void p0(String bookId, int v);

  void p1(Book book);

  void q(String bookId, String v);

  void q0(String bookId, long v);

  void q1();

  void r(String bookId, int v);

  void r0(String bookId, int v);

  List<Book> r1();

  void s(String bookId, long v);

  void s0(String bookId, String v);

  void s1(User user);

  void t(String bookId, long v);

  void t0(String bookId, boolean v);

  void t1(String bookId, long v);

  void u(String bookId, String v);

  void u0(String bookId, String v);

  void u1(String bookId);

  void v(String bookId, boolean v);

  void v0(String bookId, String v);

  void v1(String bookId, boolean v);

  void w(String bookId, int v);

  void w0(String bookId, boolean v);

  void w1(String bookId, String v);

  void x(String bookId, boolean v);

  void x0(String bookId, int v);

  void x1(String bookId, String v);

  void y(String bookId, boolean v);

  void y0(String bookId, long v);

  void y1(String bookId, String v);

  void z(String bookId, boolean v);

  Book z0(String bookId);

  void z1(String bookId, int v);

}
